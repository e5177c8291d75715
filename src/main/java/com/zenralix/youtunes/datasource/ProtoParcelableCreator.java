/*
 * Lets protobuf lite messages travel through Android Parcels. A message is written as a length
 * followed by its serialized bytes, and read back through the message class's static parser(),
 * which is found by reflection. Each creator is bound to one message class. writeMessage and
 * readMessage must be used as a pair, because readMessage reads the length int first to size its
 * buffer and only then reads the byte array.
 */
package com.zenralix.youtunes.datasource;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

public class ProtoParcelableCreator<T extends MessageLite> implements Parcelable.Creator{
    /**
     * Used both to look up parser() and to build typed arrays in createArray.
     */
    private final Class<T> messageClass;

    public ProtoParcelableCreator(Class<T> type){
        messageClass = type;
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return readMessage(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public static <T extends MessageLite> void writeMessage(Class<T> clazz, MessageLite message,  Parcel parcel) {
        parcel.writeInt(message.toByteArray().length);
        parcel.writeByteArray(message.toByteArray());
    }

    /**
     * Returns null when messageClass has no static parser() or the bytes fail to parse.
     */
    public T readMessage(Parcel parcel) {
        // The length that writeMessage wrote sizes the buffer, and Parcel.readByteArray requires
        // the parceled array to have exactly that length.
        byte[] buffer = new byte[parcel.readInt()];
        parcel.readByteArray(buffer);

        T message = null;
        try {
            if (MessageLite.class.isAssignableFrom(messageClass)) {
                // parser() is static, so invoke receives a null target; a class without it throws
                // NoSuchMethodException, which leaves message null.
                Parser<T> parser = (Parser<T>) messageClass.getMethod("parser").invoke(null);
                message = parser.parseFrom(buffer);
            }
        } catch (IllegalAccessException e) {

        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
        return message;
    }

    public T[] createArray(int size) {
        // Array.newInstance gives a real array of the bound class; for example, size 3 yields
        // three null slots.
        return (T[]) Array.newInstance(messageClass, size);
    }
}
