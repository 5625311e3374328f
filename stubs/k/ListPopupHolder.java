// Stand-in for appcompat's list popup window: holds its list view while it shows (null otherwise).
package k;

public class ListPopupHolder {
    public PopupListView popup;
}
