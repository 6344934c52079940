package pl.dorlavio.ipc.printer.callback;

import pl.dorlavio.ipc.printer.model.PrinterErrorIpcResponse;

interface PrinterApiCallback {
    void onError(in PrinterErrorIpcResponse error);
    void onSuccess();
}
