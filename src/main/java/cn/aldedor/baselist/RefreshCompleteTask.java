/*
 * Runnable that ends the list fragment's pull-to-refresh; showLastPage posts it to the list.
 */
package cn.aldedor.baselist;

class RefreshCompleteTask implements Runnable{
    final BaseListFragment fragment;

    
    RefreshCompleteTask(BaseListFragment fm){
        fragment=fm;
    }
    
    @Override
    public void run() {
        fragment.completeRefresh();
        
    }
    
}
