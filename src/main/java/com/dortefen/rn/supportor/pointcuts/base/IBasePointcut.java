package com.dortefen.rn.supportor.pointcuts.base;

/**
 * Marker of the pointcut interfaces that the aspects look up through WubaRNSupportor.
 */
public interface IBasePointcut {
}
