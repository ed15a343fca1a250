/*
 * Plain JUnit tests that drive suspend building blocks by hand, with no coroutine dispatcher.
 * Recorder acts as both the suspend block and the continuation under test. Its run records each
 * value received and suspends, invokeSuspend records each resumed result prefixed with =, and
 * resume feeds a result into the continuation last handed to run. Each test then compares the
 * recorded list with the expected order of values and resumptions.
 */
package app.flow;

import static java.util.Arrays.asList;
import static kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import channel.ChannelSource;
import continuation.ContinuationImpl;
import coroutine.Continuation;
import flowsource.SourceFlow;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import kotlinx.coroutines.JobKt;
import org.junit.Test;
import pipeline.PipelineStage;
import state.StateValue;

public class FlowTest {
    /**
     * Both methods return COROUTINE_SUSPENDED, so nothing completes by itself, and every step
     * waits for an explicit resume.
     */
    static final class Recorder extends ContinuationImpl implements SuspendBlock {
        final List<Object> got = new ArrayList<>();
        Continuation cont;

        Recorder() {
            super(null);
        }

        @Override
        public Object run(Object value, Continuation cont) {
            got.add(value);
            this.cont = cont;
            return COROUTINE_SUSPENDED;
        }

        @Override
        public Object invokeSuspend(Object result) {
            got.add("=" + result);
            return COROUTINE_SUSPENDED;
        }

        void resume(Object result) {
            // cont is set only in run, so calling this before run throws NullPointerException.
            cont.resumeWith(result);
        }
    }

    final Recorder recorder = new Recorder();

    @Test
    public void storeAndWriter() {
        SuspendStore store = new SuspendStore(recorder);
        new SuspendWriter(store).run("a", recorder);
        // Resuming with r reaches the recorder as =r, while the store keeps the written value a.
        recorder.resume("r");
        assertEquals(asList("a", "=r"), recorder.got);
        assertEquals("a", store.value);
    }

    @Test
    public void producerSourceAndStage() {
        new StateProducer("s").execute(recorder, recorder);
        recorder.resume("r");
        SuspendBlock[] collector = new SuspendBlock[1];
        new SourceFlow((b, k) -> (collector[0] = b).run("f", k)).execute(recorder, recorder);
        recorder.resume("r2");
        // The stage completes with its own value, so the recorder sees =p rather than the r3
        // passed to resume.
        new PipelineStage("p").execute(recorder, recorder);
        recorder.resume("r3");
        assertEquals(asList("s", "=r", "f", "=r2", "p", "=p"), recorder.got);
        // Once the flow has completed, its captured collector rejects any further value with
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> collector[0].run("late", recorder));
    }

    @Test
    public void chainUntilCancelled() {
        SuspendChain chain = new SuspendChain(JobKt.Job(null));
        chain.execute(recorder, recorder);
        chain.emit("a");
        chain.emit("b");
        // Values a, b and c each reach the recorder once; after the job is cancelled, the next
        // resume throws CancellationException and records nothing.
        recorder.resume(null);
        recorder.resume(null);
        chain.emit("c");
        chain.job.cancel(null);
        assertThrows(CancellationException.class, () -> recorder.resume(null));
        assertEquals(asList("a", "b", "c"), recorder.got);
    }

    @Test
    public void ops() {
        Exception boom = new Exception();
        // A throwing second argument sends its exception, boom, to the third, which is then
        // resumed with h; with a null third argument, the recorder receives the producer's s
        // directly.
        SuspendOps.handleFailure(new StateProducer("s"), new ThrowingSuspend(boom), recorder, recorder);
        recorder.resume("h");
        SuspendOps.handleFailure(new StateProducer("s"), recorder, null, recorder);
        recorder.resume("ok");
        StateValue state = new StateValue();
        // Setting null resumes nothing; setting v resumes the recorder with v.
        SuspendOps.profile(state, recorder);
        state.set(null);
        state.set("v");
        ChannelSource channel = new ChannelSource("x", "y");
        ChannelSource kept = new ChannelSource("z");
        // With the flag false, retry feeds x and then y, one per resume, and closes the channel
        // when done; with true it feeds z and leaves its channel open. Each completion resumes the
        // recorder with null.
        SuspendOps.retry(recorder, channel, false, recorder);
        recorder.resume(null);
        recorder.resume(null);
        SuspendOps.retry(recorder, kept, true, recorder);
        recorder.resume(null);
        assertEquals(asList(true, false), asList(channel.closed, kept.closed));
        assertEquals(asList(boom, "=h", "s", "=ok", "=v", "x", "y", "=null", "z", "=null"), recorder.got);
    }
}
