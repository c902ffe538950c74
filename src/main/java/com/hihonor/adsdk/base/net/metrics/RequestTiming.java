package com.hihonor.adsdk.base.net.metrics;

/**
 * Holds start/end timestamps for each phase of a request, and derives each duration from its pair.
 * Both values of a pair must share one clock and unit for the difference to mean anything.
 */
public class RequestTiming {

    /**
     * 请求开始时间
     */
    public long totalStart;
    /**
     * 请求完成时间
     */
    public long totalEnd;
    /**
     * 正文阅读开始时间
     */
    public long bodyStart;
    /**
     * 正文阅读完成时间
     */
    public long bodyEnd;
    /**
     * 时间缺失时返回的值
     */
    public int errorCode = -1;

    /**
     * These fields are reachable only through their setters. They start at 0, which
     * durationBetween treats as not recorded until a setter stores a non-zero value.
     */
    private long readStart;
    private long readEnd;
    private long dnsStart;
    private long dnsEnd;
    private long tlsStart;
    private long tlsEnd;
    private long connectStart;
    private long connectEnd;
    private long sendStart;
    private long sendEnd;
    private long waitStart;
    private long waitEnd;
    private long receiveStart;
    private long receiveEnd;
    private long responseStart;
    private long responseEnd;

    /**
     * The finish pair is one of only three phases counted by getPhaseSum, along with dns and read.
     */
    private long finishStart;
    private long finishEnd;

    /**
     * 获取body耗时
     *
     * @return bodyEnd - bodyStart
     */
    public long getBodyDuration() {
        // bodyStart and bodyEnd are public fields, so a direct write affects this result just as
        // the setters do.
        return durationBetween(getBodyEnd(), getBodyStart());
    }

    /**
     * 获取开始时间
     *
     * @return {@link #totalStart}
     */
    public long getTotalStart() {
        return totalStart;
    }

    /**
     * 设置开始时间
     *
     * @param totalStart totalStart
     */
    public void setTotalStart(long totalStart) {
        this.totalStart = totalStart;
    }

    /**
     * 获取结束时间
     *
     * @return {@link #totalEnd}
     */
    public long getTotalEnd() {
        return totalEnd;
    }

    /**
     * 设置结束时间
     *
     * @param totalEnd totalEnd
     */
    public void setTotalEnd(long totalEnd) {
        this.totalEnd = totalEnd;
    }

    /**
     * 总耗时
     *
     * @return 总耗时
     */
    public long getTotalDuration() {
        // totalStart and totalEnd are public fields, so a direct write affects this result just as
        // the setters do. The value is measured independently and is not derived from getPhaseSum
        // or any other phase.
        return durationBetween(getTotalEnd(), getTotalStart());
    }

    /**
     * 设置finishStart
     *
     * @param finishStart finishStart
     */
    public void setFinishStart(long finishStart) {
        this.finishStart = finishStart;
    }

    /**
     * 获取finishEnd
     *
     * @return finishEnd
     */
    public long getFinishEnd() {
        return finishEnd;
    }

    /**
     * 设置finishEnd
     *
     * @param finishEnd finishEnd
     */
    public void setFinishEnd(long finishEnd) {
        this.finishEnd = finishEnd;
    }

    /**
     * 获取finishStart
     *
     * @return finishStart
     */
    public long getFinishStart() {
        return finishStart;
    }

    /**
     * 获取finish耗时
     *
     * @return 时间差
     */
    public long getFinishDuration() {
        return durationBetween(getFinishEnd(), getFinishStart());
    }

    /**
     * 设置read开始时间
     *
     * @param readStart readStart
     */
    public void setReadStart(long readStart) {
        this.readStart = readStart;
    }

    /**
     * 返回read开始时间
     *
     * @return readStart
     */
    public long getReadStart() {
        return readStart;
    }

    /**
     * 设置readEnd时间
     *
     * @param readEnd readEnd
     */
    public void setReadEnd(long readEnd) {
        this.readEnd = readEnd;
    }

    /**
     * 返回read结束时间
     *
     * @return readEnd
     */
    public long getReadEnd() {
        return readEnd;
    }

    /**
     * 读取耗时
     *
     * @return 毫秒
     */
    public long getReadDuration() {
        // The result is in whatever unit the read timestamps were stored in. Nothing here converts
        // it.
        return durationBetween(getReadEnd(), getReadStart());
    }

    /**
     * 设置dns开始时间
     *
     * @param dnsStart dnsStart
     */
    public void setDnsStart(long dnsStart) {
        this.dnsStart = dnsStart;
    }

    /**
     * 获取dnsStart
     *
     * @return dnsStart
     */
    public long getDnsStart() {
        return dnsStart;
    }

    /**
     * 设置dnsEnd
     *
     * @param dnsEnd dnsEnd
     */
    public void setDnsEnd(long dnsEnd) {
        this.dnsEnd = dnsEnd;
    }

    /**
     * 返回dnsEnd
     *
     * @return dnsEnd
     */
    public long getDnsEnd() {
        return dnsEnd;
    }

    /**
     * dns耗时
     *
     * @return dnsEnd - dnsStart
     */
    public long getDnsDuration() {
        // If dnsStart or dnsEnd was never set, the result is errorCode and not a duration.
        return durationBetween(getDnsEnd(), getDnsStart());
    }

    /**
     * tlsStart
     *
     * @param tlsStart tlsStart
     */
    public void setTlsStart(long tlsStart) {
        this.tlsStart = tlsStart;
    }

    /**
     * tlsStart
     *
     * @return tlsStart
     */
    public long getTlsStart() {
        return tlsStart;
    }

    /**
     * 设置tlsEnd
     *
     * @param tlsEnd tlsEnd
     */
    public void setTlsEnd(long tlsEnd) {
        this.tlsEnd = tlsEnd;
    }

    /**
     * 获取tlsEnd时间
     *
     * @return tlsEnd时间
     */
    public long getTlsEnd() {
        return tlsEnd;
    }

    /**
     * tls耗时
     *
     * @return tlsEnd - tlsStart
     */
    public long getTlsDuration() {
        return durationBetween(getTlsEnd(), getTlsStart());
    }

    /**
     * 设置connect开始时间
     *
     * @param connectStart connectStart
     */
    public void setConnectStart(long connectStart) {
        this.connectStart = connectStart;
    }

    /**
     * 设置connect结束时间
     *
     * @param connectEnd connectEnd
     */
    public void setConnectEnd(long connectEnd) {
        this.connectEnd = connectEnd;
    }

    /**
     * 请求链接耗时
     *
     * @return connectEnd-connectStart
     */
    public long getConnectDuration() {
        return durationBetween(getConnectEnd(), getConnectStart());
    }

    /**
     * 返回链接开始时间
     *
     * @return connectStart
     */
    public long getConnectStart() {
        return connectStart;
    }

    /**
     * 返回connectEnd时间
     *
     * @return connectEnd时间
     */
    public long getConnectEnd() {
        return connectEnd;
    }

    /**
     * 返回获取正文开始时间
     *
     * @return getBodyStart
     */
    public long getBodyStart() {
        return bodyStart;
    }

    /**
     * 设置正文开始时间
     *
     * @param bodyStart 正文开始时间
     */
    public void setBodyStart(long bodyStart) {
        this.bodyStart = bodyStart;
    }

    /**
     * 返回结束正文时间
     *
     * @return getBodyEnd
     */
    public long getBodyEnd() {
        return bodyEnd;
    }

    /**
     * 设置正文结束时间
     *
     * @param bodyEnd 正文结束时间
     */
    public void setBodyEnd(long bodyEnd) {
        this.bodyEnd = bodyEnd;
    }

    /**
     * 返回dns、read、finish耗时之和
     *
     * @return sum
     */
    public long getPhaseSum() {
        // This adds the three durations without checking for errorCode. With dns 30, read unset
        // (-1) and finish 20, the sum is 49. A missing phase therefore quietly lowers the total
        // instead of marking it invalid.
        return getDnsDuration() + getReadDuration() + getFinishDuration();
    }

    /**
     * 设置send开始时间
     *
     * @param sendStart 开始时间
     */
    public void setSendStart(long sendStart) {
        this.sendStart = sendStart;
    }

    /**
     * 设置send结束时间
     *
     * @param sendEnd 结束时间
     */
    public void setSendEnd(long sendEnd) {
        this.sendEnd = sendEnd;
    }

    /**
     * 返回发送开始时间
     *
     * @return sendStart
     */
    public long getSendStart() {
        return sendStart;
    }

    /**
     * 返回发送结束时间
     *
     * @return sendEnd
     */
    public long getSendEnd() {
        return sendEnd;
    }

    /**
     * 获取发送耗时
     *
     * @return sendEnd - sendStart
     */
    public long getSendDuration() {
        return durationBetween(getSendEnd(), getSendStart());
    }

    /**
     * 设置接收开始时间
     *
     * @param receiveStart receiveStart
     */
    public void setReceiveStart(long receiveStart) {
        this.receiveStart = receiveStart;
    }

    /**
     * 返回接收开始时间
     *
     * @return receiveStart
     */
    public long getReceiveStart() {
        return receiveStart;
    }

    /**
     * 设置接收结束时间
     *
     * @param receiveEnd receiveEnd
     */
    public void setReceiveEnd(long receiveEnd) {
        this.receiveEnd = receiveEnd;
    }

    /**
     * 获取接收结束时间
     *
     * @return receiveEnd
     */
    public long getReceiveEnd() {
        return receiveEnd;
    }

    /**
     * 接收结果耗时
     *
     * @return receiveEnd - receiveStart
     */
    public long getReceiveDuration() {
        return durationBetween(getReceiveEnd(), getReceiveStart());
    }

    /**
     * 设置等待开始时间
     *
     * @param waitStart waitStart
     */
    public void setWaitStart(long waitStart) {
        this.waitStart = waitStart;
    }

    /**
     * 设置等待结束时间
     *
     * @param waitEnd waitEnd
     */
    public void setWaitEnd(long waitEnd) {
        this.waitEnd = waitEnd;
    }

    /**
     * 返回等待开始时间
     *
     * @return waitStart
     */
    public long getWaitStart() {
        return waitStart;
    }

    /**
     * 返回等待结束时间
     *
     * @return {@link #waitEnd}
     */
    public long getWaitEnd() {
        return waitEnd;
    }

    /**
     * 等待耗时
     *
     * @return waitEnd - waitStart
     */
    public long getWaitDuration() {
        return durationBetween(getWaitEnd(), getWaitStart());
    }

    /**
     * 设置response开始时间
     *
     * @param responseStart responseStart
     */
    public void setResponseStart(long responseStart) {
        this.responseStart = responseStart;
    }

    /**
     * 设置response结束时间
     *
     * @param responseEnd responseEnd
     */
    public void setResponseEnd(long responseEnd) {
        this.responseEnd = responseEnd;
    }

    /**
     * response start
     *
     * @return responseStart
     */
    public long getResponseStart() {
        return responseStart;
    }

    /**
     * response end
     *
     * @return responseEnd
     */
    public long getResponseEnd() {
        return responseEnd;
    }

    /**
     * response
     *
     * @return response cost
     */
    public long getResponseDuration() {
        // If responseStart or responseEnd was never set, the result is errorCode and not a
        // duration.
        return durationBetween(getResponseEnd(), getResponseStart());
    }

    // 任一时间未设置(为0)时返回errorCode
    private long durationBetween(long end, long start) {
        // Zero marks a time that was never set, so a real timestamp of 0 cannot be told apart from
        // a missing one. If either end is zero, the result is errorCode (default -1) instead of a
        // difference.
        if (end == 0L || start == 0L) {
            // errorCode is a public int, so callers can change the sentinel. It is widened to long
            // here, and whatever value it holds at call time is what every duration getter
            // returns.
            return errorCode;
        }
        // The order matters: this is end minus start. With start 1000 and end 1250 the result is
        // 250. A pair set the wrong way round gives a negative value that is not flagged.
        return end - start;
    }

}
