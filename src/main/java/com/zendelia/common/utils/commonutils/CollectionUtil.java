package com.zendelia.common.utils.commonutils;

import java.util.Collection;

public class CollectionUtil {
    /**
     * Treats null and a collection of size zero alike as empty.
     */
    public static boolean isEmpty(Collection collection){
        return collection == null || collection.size() == 0;
    }
}
