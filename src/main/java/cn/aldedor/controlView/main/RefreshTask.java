/*
 * Runs under the loading helper's progress and starts a profile fetch whose reply goes to
 * MeHandler.
 */
package cn.aldedor.controlView.main;

class RefreshTask implements Runnable {
    final MeFragment fragment;

    RefreshTask(MeFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void run() {
        fragment.loader.fetchProfile(fragment.handler, null);
    }
}
