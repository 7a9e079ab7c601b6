/*
 * Wraps a read-only List of Any values in one public property.
 */
package translators

class TranslatorHolder(val translators : List<Any>);
