// Stand-in for the Nexgo SmartConnect SDK's listener (not served by any registry): only the
// methods that cyvorix.TransactionRegisterCallback implements.
package cn.nexgo.smartconnect.listener;

import cn.nexgo.smartconnect.model.RegisterResultEntity;

interface ITransactionRegisterListener {
    void onRegisterResult(in RegisterResultEntity result);
    void onRegisterV2Result(String result);
}
