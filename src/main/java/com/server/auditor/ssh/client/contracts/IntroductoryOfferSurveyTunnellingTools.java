/*
 * Models three tunnelling-tool choices for an introductory-offer survey as a closed set of
 * singleton objects that can be passed through Android parcels. Each nested class has one shared
 * instance and a creator. Writing puts a single int into the parcel, and reading consumes that int
 * and hands back the same shared instance, so a parcel round trip keeps object identity.
 */
package com.server.auditor.ssh.client.contracts;

import android.os.Parcel;
import android.os.Parcelable;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * The constructors are reachable only through the marker-taking one, so in practice the nested
 * singletons below are the subclasses; callers can compare values with == or instanceof.
 */
public abstract class IntroductoryOfferSurveyTunnellingTools implements Parcelable {
    public static final int $stable = 0;

    /**
     * The agent-forwarding option, held as the one INSTANCE.
     */
    public static final class AgentForwarding extends IntroductoryOfferSurveyTunnellingTools {
        public static final int $stable = 8;
        public static final AgentForwarding INSTANCE = new AgentForwarding();
        public static final Parcelable.Creator<AgentForwarding> CREATOR = new AgentForwardingCreator();

        public static final class AgentForwardingCreator implements Parcelable.Creator {
            @Override // android.os.Parcelable.Creator
            public final AgentForwarding createFromParcel(Parcel parcel) {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                // Consumes the one int that writeToParcel wrote, so the parcel's read position
                // stays aligned for any values written after this object; its value is not
                // checked.
                parcel.readInt();
                // Returns the existing singleton rather than building a new object, which keeps
                // identity checks valid after unparcelling.
                return AgentForwarding.INSTANCE;
            }

            @Override // android.os.Parcelable.Creator
            public final AgentForwarding[] newArray(int size) {
                return new AgentForwarding[size];
            }
        }

        private AgentForwarding() {
            // Passes null to the base's marker constructor, which forwards to the private
            // no-argument constructor.
            super(null);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            Intrinsics.checkNotNullParameter(parcel, "out");
            // The value 1 only gives the reader something to consume; it must stay exactly one int
            // to match the single readInt in the creator.
            parcel.writeInt(1);
        }
    }

    /**
     * The HTTP/SOCKS proxy option, parcelled the same way as AgentForwarding.
     */
    public static final class HttpSocksProxy extends IntroductoryOfferSurveyTunnellingTools {
        public static final int $stable = 8;
        public static final HttpSocksProxy INSTANCE = new HttpSocksProxy();
        public static final Parcelable.Creator<HttpSocksProxy> CREATOR = new HttpSocksProxyCreator();

        public static final class HttpSocksProxyCreator implements Parcelable.Creator {
            @Override // android.os.Parcelable.Creator
            public final HttpSocksProxy createFromParcel(Parcel parcel) {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                parcel.readInt();
                return HttpSocksProxy.INSTANCE;
            }

            @Override // android.os.Parcelable.Creator
            public final HttpSocksProxy[] newArray(int size) {
                return new HttpSocksProxy[size];
            }
        }

        private HttpSocksProxy() {
            super(null);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            Intrinsics.checkNotNullParameter(parcel, "out");
            parcel.writeInt(1);
        }
    }

    /**
     * The jump-hosts option, with the same one-int parcel layout as the other two.
     */
    public static final class JumpHosts extends IntroductoryOfferSurveyTunnellingTools {
        public static final int $stable = 8;
        public static final JumpHosts INSTANCE = new JumpHosts();
        public static final Parcelable.Creator<JumpHosts> CREATOR = new JumpHostsCreator();

        public static final class JumpHostsCreator implements Parcelable.Creator {
            @Override // android.os.Parcelable.Creator
            public final JumpHosts createFromParcel(Parcel parcel) {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                parcel.readInt();
                return JumpHosts.INSTANCE;
            }

            @Override // android.os.Parcelable.Creator
            public final JumpHosts[] newArray(int size) {
                return new JumpHosts[size];
            }
        }

        private JumpHosts() {
            super(null);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            Intrinsics.checkNotNullParameter(parcel, "out");
            parcel.writeInt(1);
        }
    }

    /**
     * Takes an always-ignored marker argument and delegates to the private constructor.
     */
    public /* synthetic */ IntroductoryOfferSurveyTunnellingTools(DefaultConstructorMarker marker) {
        this();
    }

    private IntroductoryOfferSurveyTunnellingTools() {
    }
}
