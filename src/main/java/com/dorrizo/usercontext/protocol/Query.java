package com.dorrizo.usercontext.protocol;

/**
 * A content search query; QueryForAnyAttributes is the kind the search accepts.
 */
public abstract class Query {
}
