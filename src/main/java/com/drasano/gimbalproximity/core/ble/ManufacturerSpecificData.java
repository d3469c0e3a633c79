/*
 * Holds a manufacturer-specific block as three byte arrays set by AdvertisementData: the two-byte
 * id, the payload after it, and the raw id-plus-payload bytes. Only toString reads the id.
 */
package com.drasano.gimbalproximity.core.ble;

import com.zalsavo.faar.service.location.codec.ByteEncoder;

public final class ManufacturerSpecificData {

    private byte[] manufacturerId;
    private byte[] data;
    private byte[] rawData;

    public void setManufacturerId(byte[] data) {
        this.manufacturerId = data;
    }
    
    public byte[] getData() {
        return data;
    }
    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getRawData() {
        return rawData;
    }
    public void setRawData(byte[] rawData) {
        this.rawData = rawData;
    }
    
    @Override
    public String toString() {
        return String.format("ManufacturerSpecificData: [id:%s], [data:%s]", ByteEncoder.encode(manufacturerId),
                ByteEncoder.encode(data));
    }


}
