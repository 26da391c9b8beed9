// Stand-in for the native ads library's size listener (not served here). Plain.
package listener;

public interface OnViewSizeChangeListener {

    void onSizeChanged(int id, int height);
}
