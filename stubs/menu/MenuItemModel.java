// Stand-in for appcompat's MenuItemImpl (its constructor is package-private), as the hover
// callbacks merged into MultiDelegate pass it on.
package menu;

public class MenuItemModel {
}
