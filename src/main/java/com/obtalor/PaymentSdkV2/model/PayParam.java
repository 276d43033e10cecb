/*
 * Mutable parameter set for one charge, handed to the PlatformAdapter hooks from doBeforePayment
 * through doCharge.
 */
package com.obtalor.PaymentSdkV2.model;

/**
 * 一次计费的参数，price 单位为元
 */
public class PayParam {
    public boolean isSubscribeCharge;
    public int chargeIndex;
    public String activityId;
    public String developerPayload;
    public float price;
    public String chargeName;
    public String platId;
    public Object extra;
}
