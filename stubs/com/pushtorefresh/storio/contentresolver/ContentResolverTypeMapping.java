// Stand-in for StorIO content-resolver 1.x (com.pushtorefresh.storio:content-resolver), which no registry serves:
// a type mapping as a type only; operations are always given their resolvers, so none is consulted.
package com.pushtorefresh.storio.contentresolver;

public final class ContentResolverTypeMapping<T> {
}
