package cn.brinelin.msm.android;

final class FinishLoginRunnable implements Runnable {
    private final LoginRunnable3 loginTask;
    
    FinishLoginRunnable(LoginRunnable3 loginTask) {
        this.loginTask = loginTask;
    }

    @Override
    public void run() {
        loginTask.loginActivity.finish();
    }
}
