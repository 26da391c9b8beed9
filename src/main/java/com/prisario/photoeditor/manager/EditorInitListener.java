/*
 * Callback that PhotoEditor.init invokes synchronously at its end.
 */
package com.prisario.photoeditor.manager;

public interface EditorInitListener {

    /** Called once the editor is set up. */
    void onInit();
}
