/*
 * Parses a BLE scan record that must start with a 16-byte service UUID structure followed by a
 * manufacturer-specific structure. Each structure is a length byte, which counts the type byte,
 * then a type byte and its data. The constructor keeps the UUID bytes and builds a
 * ManufacturerSpecificData split into a two-byte id and the remaining payload. Any shape mismatch
 * throws ProximityException: INVALID for missing or short bytes, NON_QC for a wrong type or UUID
 * length.
 */
package com.drasano.gimbalproximity.core.ble;

import com.drasano.gimbalproximity.core.error.ErrorCode;
import com.drasano.gimbalproximity.core.error.ProximityException;
import com.zalsavo.faar.service.location.codec.ByteEncoder;

import java.util.Arrays;

/**
 * A Facade/Decorator for BLE Advertisement data.
 */
public final class AdvertisementData {
 // Types
   private static final byte TYPE_SERVICE_UUIDS = 0x07;
   /**
    * -0x01 is the signed Java form of the byte 0xFF, so it compares equal to a raw 0xFF type byte.
    */
   private static final byte TYPE_MANUFACTURER_SPECIFIC_DATA = -0x01; // signed byte

 // Lengths
   private static final byte SERVICE_UUID_LENGTH = 16;

   byte[] serviceId;
   private ManufacturerSpecificData manufacturerData;

   public AdvertisementData(byte[] scanRecord) {
       if (scanRecord == null || scanRecord.length == 0) {
           throw new ProximityException(ErrorCode.PROXIMITY_INTERNAL_BLE_ADV_INVALID);
       }
       // Expected start: byte 0 is 17 (16 UUID bytes plus the type byte), byte 1 is 0x07, and
       // bytes 2 to 17 are the UUID, so readLength returns 16.
       byte serviceIdLength = readLength(scanRecord, (byte) 0);
       byte expectedType = TYPE_SERVICE_UUIDS;
       readExpected(scanRecord, (byte)1, expectedType);
       // The type is checked before the length, so a wrong type reports NON_QC even when the
       // length is also wrong.
       if (serviceIdLength != SERVICE_UUID_LENGTH) {
           throw new ProximityException(ErrorCode.PROXIMITY_INTERNAL_BLE_ADV_NON_QC);
       }
       
       serviceId = Arrays.copyOfRange(scanRecord, 2, 2+serviceIdLength);
       
       // With a 16-byte UUID, the manufacturer length byte is at index 18, its type at 19 and its
       // data from 20. offset advances once per position read.
       byte offset = (byte) (2+serviceIdLength);
       byte lengthOffset = offset++;

       byte manufacturerDataLength = readLength(scanRecord, lengthOffset);
       expectedType = TYPE_MANUFACTURER_SPECIFIC_DATA;
       byte typeOffset = offset++;
       byte dataOffset = offset;

       readExpected(scanRecord, typeOffset, expectedType);
       // At least two data bytes are needed to hold the manufacturer id.
       if (manufacturerDataLength < 2) {
           throw new ProximityException(ErrorCode.PROXIMITY_INTERNAL_BLE_ADV_INVALID);
       }
       
       manufacturerData = new ManufacturerSpecificData();
       
       // Example: a length byte of 5 gives 4 data bytes, at 20 to 23. The id is 20 to 21, the
       // payload 22 to 23, and rawData keeps all four.
       manufacturerData.setRawData(Arrays.copyOfRange(scanRecord, dataOffset, dataOffset + manufacturerDataLength));
       manufacturerData.setManufacturerId(Arrays.copyOfRange(scanRecord, dataOffset, dataOffset + 2));
       manufacturerData.setData(Arrays.copyOfRange(scanRecord, dataOffset+2, dataOffset + manufacturerDataLength));
       
    }

    /**
     * Returns the stored length minus one for the type byte. It throws INVALID if the index lies
     * outside the record, or if the record ends before the last byte the length counts.
     */
    private static byte readLength(byte[] data, byte index) {
        if (data == null || index >= data.length || index < 0) {
            throw new ProximityException(ErrorCode.PROXIMITY_INTERNAL_BLE_ADV_INVALID);
        }
        
        byte length = (byte) (0xFF & data[index]); 
        if (data.length <= index + length) {
            throw new ProximityException(ErrorCode.PROXIMITY_INTERNAL_BLE_ADV_INVALID);
        }
        // The length byte also counts the type byte
        length--;

        return length;
    }
    /**
     * Throws INVALID for an index outside the record and NON_QC when the byte differs from the
     * expected type. The constructor ignores the returned value.
     */
    private static byte readExpected(byte[] data, byte index, byte expected) {
        if (data == null || index >= data.length || index < 0) {
            throw new ProximityException(ErrorCode.PROXIMITY_INTERNAL_BLE_ADV_INVALID);
        }

        byte type = (byte) (0xFF & data[index]); 
        if (type != expected) {
            throw new ProximityException(ErrorCode.PROXIMITY_INTERNAL_BLE_ADV_NON_QC);
        }
        return type;
    }    
    
    public byte[] getServiceId() {
        return serviceId;
    }
    public ManufacturerSpecificData getManufacturerData() {
        return manufacturerData;
    }

    @Override
    public String toString() {
        // The constructor either throws or sets manufacturerData, so it is non-null here.
        return String.format("AdvertisementData:[serviceId:%s], [manufacturerSpecificData: %s",
                ByteEncoder.encode(serviceId), manufacturerData.toString());
    }
}
