/*
 * Shows a connection's proxy in an editor row and lets the user pick one of the stored,
 * non-deleted proxies. setProxy records the connection's own proxy and, when asked, writes it into
 * the config. setMergeProxy records the group's proxy. Both redraw through show, which prefers the
 * own proxy and falls back to the group's under the group title. onEdit lists the stored proxies
 * with equal copies merged, and a pick goes back through setProxy with updateConfig set, so
 * setConfig must come before a pick for the config to change.
 */
package com.server.auditor.ssh.client.widget.editors;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentManager;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.ProxyDBModel;
import com.server.auditor.ssh.client.models.properties.SshProperties;
import com.server.auditor.ssh.client.models.proxy.Proxy;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import core.AppContainer;
import groupproperties.SshPropertiesStore;

/**
 * The proxy an SSH connection goes through (a Pro feature): picked from the stored proxies, or
 * inherited from the group.
 */
public class ProxyEditorLayout extends EditorItemLayout {

    /**
     * The connection's properties; setProxy writes to them only when updateConfig is set and this
     * is non-null.
     */
    private SshProperties config;
    /**
     * The connection's own proxy, null when it has none; show prefers it over mergeProxy.
     */
    private Proxy proxy;
    private Proxy mergeProxy;
    private FragmentManager fragmentManager;
    private Long groupId;

    public ProxyEditorLayout(Context context, AttributeSet attrs) {
        super(context, attrs, R.string.proxy_title, true);
    }

    public void init(FragmentManager fragmentManager, GroupDBModel group) {
        this.fragmentManager = fragmentManager;
        // A null group leaves groupId null rather than failing.
        this.groupId = group == null ? null : group.getIdInDatabase();
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public void setConfig(SshProperties config) {
        this.config = config;
    }

    public Proxy getProxy() {
        return proxy;
    }

    /** Shows the proxy; with updateConfig it also becomes the connection's own. */
    public void setProxy(Proxy proxy, boolean isMerged, boolean updateConfig, String mergeTitle) {
        // Stored even when updateConfig is false, so getProxy returns what the row shows, not what
        // the config holds.
        this.proxy = proxy;
        if (updateConfig && config != null) {
            config.setProxy(proxy);
        }
        // With isMerged false the subtitle is null whatever mergeTitle is.
        show(isMerged ? mergeTitle : null);
    }

    /** The group's proxy, shown while the connection has none of its own. */
    public void setMergeProxy(Proxy mergeProxy) {
        this.mergeProxy = mergeProxy;
        // Redraws with a null title, so an own proxy shown earlier with a merge title loses that
        // title here.
        show(null);
    }

    private void show(String mergeTitle) {
        // The group's proxy is shown only while the connection has none of its own.
        if (proxy == null && mergeProxy != null) {
            showValue(describe(mergeProxy), getContext().getString(R.string.group_title));
        } else {
            showValue(proxy == null ? null : describe(proxy), mergeTitle);
        }
    }

    private static String describe(Proxy proxy) {
        return proxy.getType() + " " + proxy.getHost() + ":" + proxy.getPort();
    }

    @Override
    protected void onEdit() {
        // Each connection keeps its own copy of a picked proxy, so equal copies are listed once.
        Map<String, Proxy> proxies = new LinkedHashMap<>();
        for (ProxyDBModel stored : AppContainer.getInstance().getProxyDbAdapter().getItemListWhichNotDeleted()) {
            Proxy proxy = SshPropertiesStore.proxy(stored);
            // The key adds the identity's user name, or nothing, to the label; putIfAbsent keeps
            // the first row per key in adapter order. Two proxies differing only in user name are
            // both listed under the same label.
            proxies.putIfAbsent(describe(proxy) + " " + (proxy.getIdentity() == null ? "" : proxy.getIdentity().getUsername()), proxy);
        }
        // Index i here matches items[i], so the index handed back by the choice picks the proxy
        // shown at that place.
        List<Proxy> listed = new ArrayList<>(proxies.values());
        String[] items = new String[listed.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = describe(listed.get(i));
        }
        // The pick becomes the connection's own proxy and goes into the config.
        showChoice(items, -1, which -> setProxy(listed.get(which), false, true, null));
    }
}
