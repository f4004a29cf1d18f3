package com.bumptech.glide.t;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

import com.bumptech.glide.util.Util;

/**
 * 可以回收利用的 InputStream，读取时的异常会被记录下来而不是抛出
 */
public class c_2 extends InputStream
{
    /**
     * Shared pool of instances that b() has returned. Every access is synchronized on this queue.
     */
    private static final Queue<c_2> c = Util.createQueue(0);
    private InputStream a;
    private IOException b;

    c_2()
    {
    }

    /**
     * Reuses a pooled instance if there is one, otherwise makes a new one. In both cases it then
     * wraps the given stream.
     */
    public static c_2 b(InputStream wrapped)
    {
        c_2 iStream;
        synchronized (c)
        {
            iStream = c.poll();
        }
        if (iStream == null)
        {
            iStream = new c_2();
        }
        iStream.a(wrapped);
        return iStream;
    }

    /**
     * Returns the last IOException caught by read or skip, or null if none. Callers should check
     * it after reading, because -1 alone does not tell end of stream from failure.
     */
    public IOException a()
    {
        return b;
    }

    void a(InputStream wrapped)
    {
        a = wrapped;
    }

    @Override
    public int available() throws IOException
    {
        return a.available();
    }

    /**
     * Clears the stream and the stored exception, then returns this object to the pool. Do not use
     * it after this call, because a later b(InputStream) may hand it out again.
     */
    public void b()
    {
        b = null;
        a = null;
        synchronized (c)
        {
            c.offer(this);
        }
    }

    @Override
    public void close() throws IOException
    {
        a.close();
    }

    @Override
    public void mark(int i)
    {
        a.mark(i);
    }

    @Override
    public boolean markSupported()
    {
        return a.markSupported();
    }

    /**
     * An IOException is stored instead of thrown, and -1 is returned as if the stream had ended.
     */
    @Override
    public int read()
    {
        int v;
        try
        {
            v = a.read();
        }
        catch (IOException e)
        {
            b = e;
            v = -1;
        }
        return v;
    }

    @Override
    public int read(byte[] bytes)
    {
        int v;
        try
        {
            v = a.read(bytes);
        }
        catch (IOException e)
        {
            b = e;
            v = -1;
        }
        return v;
    }

    @Override
    public int read(byte[] bytes, int i, int i2)
    {
        int v;
        try
        {
            v = a.read(bytes, i, i2);
        }
        catch (IOException e)
        {
            b = e;
            v = -1;
        }
        return v;
    }

    @Override
    public synchronized void reset() throws IOException
    {
        a.reset();
    }

    /**
     * On failure this stores the exception and reports 0 bytes skipped.
     */
    @Override
    public long skip(long l)
    {
        long v;
        try
        {
            v = a.skip(l);
        }
        catch (IOException e)
        {
            b = e;
            v = 0;
        }
        return v;
    }
}
