// Stand-in for the shortened accessor of kotlinx.coroutines' Dispatchers that the code calls:
// a() is the default dispatcher, c() the main one.
package kotlinx.coroutines

object Y {
    fun a(): CoroutineDispatcher = Dispatchers.Default

    fun c(): CoroutineDispatcher = Dispatchers.Main
}
