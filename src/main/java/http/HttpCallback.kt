package http

interface HttpCallback<T> {
    fun onResponse(call: Call2<T>, response: HttpResponse<T>)

    fun onFailure(call: Call2<T>, t: Throwable)
}
