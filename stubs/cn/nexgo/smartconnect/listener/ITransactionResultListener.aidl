// Stand-in for the Nexgo SmartConnect SDK's listener (not served by any registry): only the
// methods that cyvorix.TransactionResultCallback implements.
package cn.nexgo.smartconnect.listener;

import cn.nexgo.smartconnect.model.TransactionResultEntity;

interface ITransactionResultListener {
    void onTransactionResult(in TransactionResultEntity result);
    void onTransactionV2Result(String result);
}
