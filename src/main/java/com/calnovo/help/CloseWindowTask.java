/*
 * Runnable posted with a delay by GameHelpDialog.show; when it runs, it prints a line and
 * dismisses the owner's dialog.
 */
package com.calnovo.help;

final class CloseWindowTask implements Runnable {
    final GameHelpDialog owner;

    CloseWindowTask(GameHelpDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        System.out.println("关闭窗口===》");
        // Reads the owner's field at run time, so it dismisses whichever dialog the owner holds
        // when the delay ends.
        owner.dialog.dismiss();
    }
}
