package com.norribex.bluetooth;

public abstract interface BleMarker
{
};
