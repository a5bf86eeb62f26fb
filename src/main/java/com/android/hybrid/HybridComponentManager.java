/*
 * Holds one process-wide OnHybridActionExecutor in a singleton that the nested holder class
 * creates on the first getInstance call.
 */
package com.android.hybrid;

public class HybridComponentManager {

    private static class SingleTon{
        private static HybridComponentManager INSTANCE = new HybridComponentManager();
    }

    private HybridComponentManager(){}

    public static synchronized HybridComponentManager getInstance(){
        return SingleTon.INSTANCE;
    }


    /**
     * Holds only one executor: registering replaces any earlier one, and the getter returns null
     * before any register and after unregister.
     */
    private OnHybridActionExecutor executor;

    public void registerHybridActionExecutor(OnHybridActionExecutor executor){
        this.executor = executor;
    }

    public void unRegisterHybridActionExecutor(){executor = null;}

    public OnHybridActionExecutor getHybridActionExecutor(){return executor;}


}
