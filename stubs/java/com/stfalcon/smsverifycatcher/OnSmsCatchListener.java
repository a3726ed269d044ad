/*
 * Stand-in for the smsverifycatcher library's listener (com.stfalcon.smsverifycatcher); it is not
 * that library. Written from its caller (DmrTransferAmount) with only the member it uses.
 */
package com.stfalcon.smsverifycatcher;

public interface OnSmsCatchListener<T> {
    void onSmsCatch(T message);
}
