package logging

import kotlin.reflect.KClass

/**
 * Decides the tag of a logger made for a class.
 */
interface LogConfig {
    fun tagOf(type: Class<*>): String
}

/**
 * Tags a class logger with the class's simple name; a companion object is tagged with the class
 * that holds it.
 */
object DefaultLogConfig : LogConfig {
    override fun tagOf(type: Class<*>): String {
        val owner = if (type.simpleName == "Companion") type.enclosingClass ?: type else type
        return owner.simpleName.ifEmpty { owner.name }
    }
}

object DefaultLoggerConfig : LogConfig by DefaultLogConfig
object DefaultLogPrinter : LogConfig by DefaultLogConfig
object DefaultLogOutput : LogConfig by DefaultLogConfig
object GlobalLogCategory : LogConfig by DefaultLogConfig

/**
 * Makes the app's loggers, by tag or by class.
 */
object LoggerFactory : LogConfig by DefaultLogConfig {

    @JvmStatic
    fun getLogger(title: String): Logger2 = Logger2(title)

    @JvmStatic
    @JvmOverloads
    fun getLogger(type: Class<*>, config: LogConfig = DefaultLogConfig): Logger2 = Logger2(config.tagOf(type))

    fun getLogger(type: KClass<*>): Logger2 = getLogger(type.java)

    inline fun <reified T> getLogger(): Logger2 = getLogger(T::class.java)

    inline fun <reified T> get(): Logger2 = getLogger(T::class.java)

    fun logger(type: KClass<*>): Logger2 = getLogger(type.java)

    @JvmStatic
    fun logger(type: Class<*>, config: LogConfig): Logger2 = getLogger(type, config)

    @JvmStatic
    fun observable(type: Class<*>, config: LogConfig): Logger2 = getLogger(type, config)

    operator fun get(title: String): Logger2 = getLogger(title)

    @JvmStatic
    fun createLogger(title: String): Logger2 = getLogger(title)

    @JvmStatic
    fun create(title: String): Logger2 = getLogger(title)
}

object Loggers {
    fun getLogger(title: String): Logger2 = LoggerFactory.getLogger(title)

    inline fun <reified T> of(): Logger2 = LoggerFactory.getLogger(T::class.java)
}

inline fun <reified T> logger(): Logger2 = LoggerFactory.getLogger(T::class.java)

fun loggerOf(type: Class<*>, config: LogConfig): Logger2 = LoggerFactory.getLogger(type, config)
