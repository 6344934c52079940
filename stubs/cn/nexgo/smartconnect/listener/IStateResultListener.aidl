// Stand-in for the Nexgo SmartConnect SDK's listener (not served by any registry): only the
// method that cyvorix.TransactionStateCallback implements.
package cn.nexgo.smartconnect.listener;

interface IStateResultListener {
    void onStateResult(String state);
}
