package pl.dorlavio.ipc.printer.model;

parcelable PrinterErrorIpcResponse;
