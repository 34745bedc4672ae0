/*
 * UI-thread step of LoadUrlThread. It marks the page as loading (pageState 0) and then loads the
 * thread's URL into its WebView.
 */
package com.allavel.other;

class LoadUrlRunnable implements Runnable {

    private final LoadUrlThread task;

    LoadUrlRunnable(LoadUrlThread task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.pageState = 0;
        task.webView.loadUrl(task.url);
    }

}
