package com.bumptech.glide.t;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 基于 LRU 策略 内存缓存。<br/>
 * 数据集合使用LinkedHashMap实现
 */
public class e<T, Y>
{
    /**
     * The third argument, true, sets access order. Iteration therefore starts at the least
     * recently used entry, and that is what b(int) evicts first.
     */
    private final LinkedHashMap<T, Y> a = new LinkedHashMap<T, Y>(100, 0.75f, true);
    /**
     * 当前缓存容量的大小
     */
    private int c = 0;
    private int b;

    /**
     * 设置缓存最大容量
     *
     * @param size 最大缓存容量
     */
    public e(int size)
    {
        b = size;
    }

    /**
     * 裁剪缓存
     */
    private void c()
    {
        b(b);
    }

    /**
     * 从缓存中对应的 key，获取缓存值
     *
     * @param key 键
     * @return 缓存值
     */
    public Y a(T key)
    {
        return a.get(key);
    }

    /**
     * 强制清空缓存
     */
    public void a()
    {
        // Evicts every entry through b(int), so a(key, item) is called for each one.
        b(0);
    }

    /**
     * 当删除某项缓存时 会调用此方法。<br/>
     * 可以实现回收缓存项所持有的资源等功能
     *
     * @param key  项key
     * @param item 项值
     */
    protected void a(T key, Y item)
    {
    }

    /**
     * 当前缓存的大小
     *
     * @return 缓存大小
     */
    public int b()
    {
        return c;
    }


    /**
     * 当前缓存项的size 默认为1
     *
     * @param item 缓存值
     * @return 大小
     */
    protected int b(Y item)
    {
        return 1;
    }

    /**
     * 向缓存中 以 key-value的形式缓存下来
     *
     * @param key  key
     * @param item value
     * @return 上次缓存的值 没有则为null
     */
    public Y b_5(T key, Y item)
    {
        int itemSize = b(item);
        // An item as large as the maximum, or larger, is never stored. It goes straight to the
        // removal callback, and null is returned.
        if (itemSize >= b)
        {
            a(key, item);
            return null;
        }

        // The size is added for the new value and subtracted for any value it replaced, so c stays
        // the sum of b(item) over all entries.
        final Y result = a.put(key, item);
        if (item != null)
        {
            c += b(item);
        }
        if (result != null)
        {
            c -= b(result);
        }
        c();
        return result;
    }

    /**
     * 裁剪缓存以使它不超过裁剪的大小。
     *
     * @param size 新的最大size
     */
    protected void b(int size)
    {
        Map.Entry<T, Y> last;
        // Evicts least recently used entries until the total fits. Passing 0 empties the cache.
        while (c > size)
        {
            last = a.entrySet().iterator().next();
            final Y toRemove = last.getValue();
            c -= b(toRemove);
            final T key = last.getKey();
            a.remove(key);
            a(key, toRemove);
        }
    }

    /**
     * 移除指定项
     *
     * @param key 移除项的key
     * @return 移除项的值 ，没有则为null
     */
    public Y c_5(T key)
    {
        Y value = a.remove(key);
        if (value != null)
        {
            c -= b(value);
        }
        return value;
    }
}
