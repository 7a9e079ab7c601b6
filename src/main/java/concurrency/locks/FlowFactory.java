/*
 * Declares a factory that turns Kotlin function objects into this package's Condition, Predicate,
 * Producer and Transform wrappers. It also gives access to a HandleFactory and a LockScope, and
 * runs a function through runSafely, which returns an Object.
 */
package concurrency.locks;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public interface FlowFactory {
    Condition createCondition(Function0 function0, Object obj);

    Condition createConditionWithHandlers(Function0 function0, Function1 function1, Function1 function12);

    Condition createGuardedCheck(Function0 function0);

    Predicate createPredicate(Function1 function1);

    Producer createProducer(Function0 function0);

    Transform createTransform(Function1 function1);

    HandleFactory getHandleFactory();

    LockScope getLockScope();

    Object runSafely(Function0 function0);
}
