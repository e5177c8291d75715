package com.zenralix.youtunes.utility;

/**
 * 用来避免 proguard 删除某些不应该删除的数据
 */

public interface EscapeProguard {

}
