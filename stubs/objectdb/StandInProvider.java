/*
 * Stand-in for the ObjectDB engine (not the real database), which no package registry serves: a
 * JPA provider whose database file holds a Java-serialized java.util.List of the stored objects.
 * It answers only what telrabex.Database calls: open the file, create an EntityManager, run a
 * "SELECT x FROM ClassName x" query, and close both.
 */
package objectdb;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.PersistenceException;
import javax.persistence.Query;
import javax.persistence.spi.PersistenceProvider;
import javax.persistence.spi.PersistenceUnitInfo;

public class StandInProvider implements PersistenceProvider {

    /**
     * The name is the database file's path. The file is read at once.
     */
    public EntityManagerFactory createEntityManagerFactory(String name, Map map) {
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(name));
            try {
                // The map argument is ignored here, unlike ObjectDB, which reads connection
                // properties such as user and password from it.
                return (EntityManagerFactory) answer(EntityManagerFactory.class, (List<?>) in.readObject(), null);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            throw new PersistenceException("Cannot read the database file " + name, e);
        }
    }

    public EntityManagerFactory createContainerEntityManagerFactory(PersistenceUnitInfo info, Map map) {
        throw new UnsupportedOperationException();
    }

    /**
     * A proxy of the JPA interface over the stored objects; query is the JPQL of a Query proxy.
     */
    private static Object answer(Class<?> jpaInterface, final List<?> stored, final String query) {
        return Proxy.newProxyInstance(StandInProvider.class.getClassLoader(), new Class<?>[]{jpaInterface}, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getName().equals("createEntityManager")) {
                    return answer(EntityManager.class, stored, null);
                } else if (method.getName().equals("createQuery")) {
                    return answer(Query.class, stored, (String) args[0]);
                } else if (method.getName().equals("getResultList")) {
                    // "SELECT x FROM ClassName x": the class name is the fourth word.
                    String className = query.trim().split("\\s+")[3];
                    List<Object> result = new ArrayList<Object>();
                    for (Object object : stored) {
                        // Any WHERE or ORDER BY clause is ignored and only the simple class name
                        // is matched, whereas real JPQL filters and sorts the results.
                        if (object.getClass().getSimpleName().equals(className)) {
                            result.add(object);
                        }
                    }
                    return result;
                } else if (method.getName().equals("close")) {
                    return null;
                }
                throw new UnsupportedOperationException(method.getName());
            }
        });
    }
}
