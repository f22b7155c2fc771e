/*
 * Holds one list value, its toString label and a checked flag that starts true.
 */
package jaltalio;

class CheckItem {

    Object item;
    String label;
    boolean checked;

    public CheckItem(Object item) {
        
        this.item = item;
        this.label = item.toString();
        this.checked = true;
    }
}
