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
import java.util.List;

import core.AppContainer;

/**
 * The proxy an SSH connection goes through (a Pro feature): picked from the stored proxies, or
 * inherited from the group.
 */
public class ProxyEditorLayout extends EditorItemLayout {

    private SshProperties config;
    private Proxy proxy;
    private Proxy mergeProxy;
    private FragmentManager fragmentManager;
    private Long groupId;

    public ProxyEditorLayout(Context context, AttributeSet attrs) {
        super(context, attrs, R.string.proxy_title, true);
    }

    public void init(FragmentManager fragmentManager, GroupDBModel group) {
        this.fragmentManager = fragmentManager;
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
        this.proxy = proxy;
        if (updateConfig && config != null) {
            config.setProxy(proxy);
        }
        show(isMerged ? mergeTitle : null);
    }

    /** The group's proxy, shown while the connection has none of its own. */
    public void setMergeProxy(Proxy mergeProxy) {
        this.mergeProxy = mergeProxy;
        show(null);
    }

    private void show(String mergeTitle) {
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
        List<Proxy> proxies = new ArrayList<>();
        for (ProxyDBModel stored : AppContainer.getInstance().getProxyDbAdapter().getItemListWhichNotDeleted()) {
            proxies.add(new Proxy(stored.getType(), stored.getHost(), stored.getPort(), null));
        }
        String[] items = new String[proxies.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = describe(proxies.get(i));
        }
        showChoice(items, -1, which -> setProxy(proxies.get(which), false, true, null));
    }
}
