/* Stand-in for the Cytoscape 2 host (not the real program): the label of a node or edge view. */
package giny.view;

public class Label {

    private final String text;

    public Label(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
