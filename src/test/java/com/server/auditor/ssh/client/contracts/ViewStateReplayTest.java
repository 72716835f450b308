/*
 * Checks how Moxy view states queue commands and replay them. It covers calls made with no view
 * attached, and replays to a view attached later, as when a screen is recreated. Each fake view is
 * a dynamic proxy that appends every call to the shared received list and keeps the latest
 * arguments in lastArgs. attachNew clears that list first, so its result shows only what that one
 * attach delivered.
 */
package com.server.auditor.ssh.client.contracts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;

public class ViewStateReplayTest {

    /**
     * Shared by every proxy view and filled in call order.
     */
    private final List<Object> received = new ArrayList<>();
    private Object[] lastArgs;

    /** A view that records each call as "name" or "name(args)". */
    private <V extends MvpView> V view(Class<V> type) {
        // hashCode, equals and toString are answered by identity, so the view state can compare
        // and store views without those calls being recorded.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "hashCode": return System.identityHashCode(proxy);
                        case "equals": return proxy == args[0];
                        case "toString": return type.getSimpleName();
                        default:
                            lastArgs = args;
                            // Methods without parameters get null args and are recorded by name
                            // alone. The others append their argument list, for example
                            // "closeFlow[102]".
                            received.add(args == null ? method.getName()
                                    : method.getName() + Arrays.asList(args));
                            return null;
                    }
                }));
    }

    /** Attaches a new view, as a recreated screen does, and returns what it received. */
    private <V extends MvpView> List<Object> attachNew(MvpViewState<V> state, Class<V> type) {
        received.clear();
        state.attachView(view(type));
        // A copy, so the next attachNew clearing received does not change this result.
        return new ArrayList<>(received);
    }

    @Test
    public void callsWithoutViewReachTheFirstViewThatAttachesWithTheirArguments() {
        ClosableFlowViewState closable = new ClosableFlowViewState();
        // Called before any view exists; the command waits and reaches the first view that
        // attaches, argument included.
        closable.closeFlow(102);
        assertEquals(List.of("closeFlow[102]"), attachNew(closable, ClosableFlowView.class));

        CelebrationViewState celebration = new CelebrationViewState();
        Calendar calendar = Calendar.getInstance();
        celebration.initView(calendar);
        // The very Calendar object passed in reaches the view, not a copy.
        celebration.attachView(view(CelebrationView.class));
        assertSame(calendar, lastArgs[0]);
    }

    @Test
    public void addToEndSingleReplaysToANewViewAndOneExecutionDoesNot() {
        FlowViewState state = new FlowViewState();
        FlowView first = view(FlowView.class);
        state.attachView(first);
        state.initView();
        // While a view is attached, commands run on it at once.
        state.closeFlow();
        assertEquals(List.of("initView", "closeFlow"), received);
        state.detachView(first);
        // Detaching and then destroying the view stands in for a screen going away before a new
        // one attaches.
        state.destroyView(first);

        // initView is replayed to the new view, but closeFlow ran once and is not kept.
        assertEquals(List.of("initView"), attachNew(state, FlowView.class));
    }

    @Test
    public void addToEndSingleReplaysOnlyTheNewestCallOfItsSlot() {
        FreeOpenAiPromotionViewState promotion = new FreeOpenAiPromotionViewState();
        promotion.showSpinner();
        promotion.setSpinnerVisibility(8);
        promotion.showPromotionUnavailable();
        promotion.showPromotionAccepted();
        // The first attach delivers everything queued. The second shows what stays replayable: the
        // newest call in each slot. setSpinnerVisibility replaced showSpinner, and
        // showPromotionAccepted replaced showPromotionUnavailable.
        attachNew(promotion, FreeOpenAiPromotionView.class);
        assertEquals(List.of("setSpinnerVisibility[8]", "showPromotionAccepted"),
                attachNew(promotion, FreeOpenAiPromotionView.class));

        SecureScreensViewState secure = new SecureScreensViewState();
        secure.showLoading();
        secure.hideLoading();
        secure.showError();
        // hideLoading replaced showLoading in their shared slot. showError is delivered on this
        // attach and then dropped, so the next attach gets only hideLoading.
        assertEquals(List.of("hideLoading", "showError"), attachNew(secure, SecureScreensView.class));
        assertEquals(List.of("hideLoading"), attachNew(secure, SecureScreensView.class));
    }

    @Test
    public void upgradeCommandsCallTheHomeViewMethodsTheyWrap() {
        // UpgradeViewState is attached with HomeView proxies, so each command calls the HomeView
        // method of the same name.
        UpgradeViewState state = new UpgradeViewState();
        state.showLoading();
        state.showEmptyState();
        state.showContent();
        state.closeScreen();
        state.showHelp();
        state.showOfflineMessage();

        // All six commands reach the first view in call order. Only showEmptyState, showContent
        // and closeScreen are kept for a later view.
        assertEquals(List.of("showLoading", "showEmptyState", "showContent", "closeScreen",
                "showHelp", "showOfflineMessage"), attachNew(state, HomeView.class));
        assertEquals(List.of("showEmptyState", "showContent", "closeScreen"),
                attachNew(state, HomeView.class));
    }
}
