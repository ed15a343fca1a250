package app.flow;

import static intrinsics.SuspendMarker.COROUTINE_SUSPENDED;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import channel.ChannelSource;
import continuation.ContinuationImpl;
import coroutine.Continuation;
import flowsource.SourceFlow;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import job.JobHandle;
import org.junit.Test;
import pipeline.PipelineStage;
import state.StateValue;

public class FlowTest {
    static final class Rec extends ContinuationImpl implements SuspendBlock {
        final List<Object> got = new ArrayList<>();
        Continuation cont;

        Rec() {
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
            cont.resumeWith(result);
        }
    }

    final Rec rec = new Rec();

    @Test
    public void storeAndWriter() {
        SuspendStore store = new SuspendStore(rec);
        new SuspendWriter(store).run("a", rec);
        rec.resume("r");
        assertEquals(asList("a", "=r"), rec.got);
        assertEquals("a", store.value);
    }

    @Test
    public void producerSourceAndStage() {
        new StateProducer("s").execute(rec, rec);
        rec.resume("r");
        SuspendBlock[] collector = new SuspendBlock[1];
        new SourceFlow((b, k) -> (collector[0] = b).run("f", k)).execute(rec, rec);
        rec.resume("r2");
        new PipelineStage("p").execute(rec, rec);
        rec.resume("r3");
        assertEquals(asList("s", "=r", "f", "=r2", "p", "=p"), rec.got);
        assertThrows(IllegalStateException.class, () -> collector[0].run("late", rec));
    }

    @Test
    public void chainUntilCancelled() {
        SuspendChain chain = new SuspendChain(new JobHandle());
        chain.execute(rec, rec);
        chain.emit("a");
        chain.emit("b");
        rec.resume(null);
        rec.resume(null);
        chain.emit("c");
        chain.job.cancel();
        assertThrows(CancellationException.class, () -> rec.resume(null));
        assertEquals(asList("a", "b", "c"), rec.got);
    }

    @Test
    public void ops() {
        Exception boom = new Exception();
        SuspendOps.handleFailure(new StateProducer("s"), new ThrowingSuspend(boom), rec, rec);
        rec.resume("h");
        SuspendOps.handleFailure(new StateProducer("s"), rec, null, rec);
        rec.resume("ok");
        StateValue state = new StateValue();
        SuspendOps.profile(state, rec);
        state.set(null);
        state.set("v");
        ChannelSource channel = new ChannelSource("x", "y");
        ChannelSource kept = new ChannelSource("z");
        SuspendOps.retry(rec, channel, false, rec);
        rec.resume(null);
        rec.resume(null);
        SuspendOps.retry(rec, kept, true, rec);
        rec.resume(null);
        assertEquals(asList(true, false), asList(channel.closed, kept.closed));
        assertEquals(asList(boom, "=h", "s", "=ok", "=v", "x", "y", "=null", "z", "=null"), rec.got);
    }
}
