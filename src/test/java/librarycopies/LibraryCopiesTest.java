package librarycopies;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import app.chain.Chain;
import app.chain.StreamAllocation;
import app.connection.ResponseHolder;
import app.download.DownloadTask;
import app.gson.sql.SqlTypesSupport;
import app.output.Sink;
import app.retry.RetryInterceptor;
import app.retry.StreamCopier;
import app.stream.Okio;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hihonor.gamesdk.okdownload.core.exception.InterruptSignalException;
import com.hihonor.gamesdk.okdownload.core.exception.RetryException;

import kotlin.ranges.IntProgression;
import math.ranges.IntRange;
import math.ranges.RangesBaseKt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.junit.Test;

public class LibraryCopiesTest {

    @Test
    public void gsonSqlDatesRoundTrip() {
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(SqlTypesSupport.DATE_ADAPTER_FACTORY)
                .registerTypeAdapterFactory(SqlTypesSupport.DATE_FACTORY.createAdapterFactory("yyyy-MM-dd HH:mm"))
                .create();
        Date day = Date.valueOf("2024-03-05");
        assertEquals(day, gson.fromJson(gson.toJson(day), Date.class));

        Gson stamps = new GsonBuilder()
                .registerTypeAdapterFactory(SqlTypesSupport.TIMESTAMP_FACTORY.createAdapterFactory("yyyy-MM-dd HH:mm"))
                .create();
        Timestamp stamp = Timestamp.valueOf("2024-03-05 10:20:00");
        String json = stamps.toJson(stamp);
        assertEquals("\"2024-03-05 10:20\"", json);
        Object back = stamps.fromJson(json, Timestamp.class);
        assertEquals(Timestamp.class, back.getClass());
        assertEquals(stamp, back);
    }

    /** A chain whose connect step answers from a queue of outcomes. */
    static class FakeChain implements Chain, StreamAllocation, Sink {
        final Deque<Object> connects = new ArrayDeque<>();
        final List<String> log = new ArrayList<>();
        final ByteArrayOutputStream written = new ByteArrayOutputStream();
        boolean interrupted;
        long readBytes;

        @Override public StreamAllocation getStreamAllocation() { return this; }
        @Override public ResponseHolder.Response2 processConnect() throws IOException {
            Object next = connects.pop();
            if (next instanceof IOException) throw (IOException) next;
            return (ResponseHolder.Response2) next;
        }
        @Override public long processCopy() throws IOException { throw new IOException("reset"); }
        @Override public void resetForRetry() { log.add("reset"); }
        @Override public Sink getOutput() { return this; }
        @Override public int getBlockIndex() { return 2; }
        @Override public DownloadTask getTask() { return null; }
        @Override public void addReadBytes(long count) { readBytes += count; }
        @Override public void flushProgress() { log.add("flush"); }
        @Override public boolean isInterrupted() { return interrupted; }
        @Override public void recordError(IOException e) { log.add("error " + e.getMessage()); }
        @Override public void write(int blockIndex, byte[] bytes, int length) { written.write(bytes, 0, length); }
        @Override public void markBlockFailed(int blockIndex) { log.add("failed " + blockIndex); }
    }

    @Test
    public void retryInterceptorReconnectsOnRetryRequests() throws IOException {
        FakeChain chain = new FakeChain();
        ResponseHolder.Response2 connected = new ResponseHolder.Response2() { };
        chain.connects.add(new RetryException("redirect"));
        chain.connects.add(new RetryException("again"));
        chain.connects.add(connected);
        assertSame(connected, new RetryInterceptor().intercept(chain));
        assertEquals(List.of("reset", "reset"), chain.log);
    }

    @Test
    public void retryInterceptorRecordsOtherErrorsAndStopsWhenInterrupted() {
        FakeChain chain = new FakeChain();
        chain.connects.add(new IOException("refused"));
        try {
            new RetryInterceptor().intercept(chain);
            fail();
        } catch (IOException e) {
            assertEquals("refused", e.getMessage());
        }
        assertEquals(List.of("error refused", "failed 2"), chain.log);

        chain.interrupted = true;
        try {
            new RetryInterceptor().intercept(chain);
            fail();
        } catch (IOException e) {
            assertSame(InterruptSignalException.SIGNAL, e);
        }
        try {
            new RetryInterceptor().copy(chain);
            fail();
        } catch (IOException e) {
            assertEquals(List.of("error refused", "failed 2", "error Interrupted", "failed 2", "error reset"), chain.log);
        }
    }

    @Test
    public void rangeCopiesKeepTheirEndsAndStepDirection() {
        assertEquals("0..2", RangesBaseKt.until(0, 3).toString());
        assertSame(IntRange.Companion.getEMPTY(), RangesBaseKt.until(0, Integer.MIN_VALUE));
        assertEquals(RangesBaseKt.until(5, 5), RangesBaseKt.until(9, 2));
        IntProgression down = RangesBaseKt.step(RangesBaseKt.downTo(10, 0), 3);
        assertEquals(List.of(10, -3, 1), List.of(down.getFirst(), down.getStep(), down.getLast()));
        try {
            RangesBaseKt.step(down, 0);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void okioCopyReadsAStreamThroughItsBuffer() throws IOException {
        assertEquals("abc", Okio.buffer(Okio.source(new ByteArrayInputStream("abc".getBytes()))).readUtf8());
    }

    @Test
    public void streamCopierCopiesChunksUntilEndOfStream() throws IOException {
        FakeChain chain = new FakeChain();
        byte[] data = "0123456789abc".getBytes();
        StreamCopier copier = new StreamCopier(2, new ByteArrayInputStream(data), chain, new DownloadTask(5));
        long total = 0;
        long n;
        while ((n = copier.copy(chain)) != -1) {
            total += n;
        }
        assertEquals(13, total);
        assertEquals(13, chain.readBytes);
        assertArrayEquals(data, chain.written.toByteArray());
        assertEquals(3, chain.log.size());

        chain.interrupted = true;
        try {
            copier.copy(chain);
            fail();
        } catch (IOException e) {
            assertSame(InterruptSignalException.SIGNAL, e);
        }
    }
}
