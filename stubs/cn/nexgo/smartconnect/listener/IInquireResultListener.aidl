// Stand-in for the Nexgo SmartConnect SDK's listener (not served by any registry): only the
// method that cyvorix.TransactionInquireCallback implements.
package cn.nexgo.smartconnect.listener;

import cn.nexgo.smartconnect.model.InquireResultEntity;

interface IInquireResultListener {
    void onInquireResult(in InquireResultEntity result);
}
