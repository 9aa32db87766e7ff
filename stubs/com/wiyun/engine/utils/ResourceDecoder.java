package com.wiyun.engine.utils;

/** Stand-in for WiEngine's ResourceDecoder (the engine is not available here): turns read resource data back into plain data. */
public interface ResourceDecoder {
	byte[] decode(byte[] data);
}
