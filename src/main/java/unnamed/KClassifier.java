/*
 * Marker for a class descriptor (Kotlin's KClassifier) such as TypeIndex and
 * NoReflectionClassifier; it declares no members.
 */
package unnamed;

public interface KClassifier {
}
