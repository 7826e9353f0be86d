/*
 * Runnable that finishes the login activity reached through the given login task's loginActivity
 * field.
 */
package cn.brinelin.msm.android;

final class FinishLoginRunnable implements Runnable {
    private final UidLoginRunnable loginTask;
    
    FinishLoginRunnable(UidLoginRunnable loginTask) {
        this.loginTask = loginTask;
    }

    @Override
    public void run() {
        loginTask.loginActivity.finish();
    }
}
