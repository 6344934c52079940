// Stand-in for the Nexgo SmartConnect SDK's model (not served by any registry).
package cn.nexgo.smartconnect.model;

parcelable InquireResultEntity;
