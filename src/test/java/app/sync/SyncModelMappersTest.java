/*
 * Checks the sync model mappers. A list maps to an entity type only when all its models share one
 * class. Each string parser maps its known values. parseActionType gives null for an unknown
 * value, while the other parsers fall back to a fixed constant on unknown, empty or null input.
 */
package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import analytics.AnalyticsEvents.ActionType;
import analytics.AnalyticsEvents.ConflictResolution;
import analytics.AnalyticsEvents.CredentialsMode;
import analytics.AnalyticsEvents.EntityType;
import analytics.AnalyticsEvents.RemovalResolution;
import analytics.AnalyticsEvents.WayToMove;

import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.HostDBModel;

import org.junit.Test;

import java.util.List;

public class SyncModelMappersTest {

    private final SyncModelMappers.Mapper mapper = SyncModelMappers.INSTANCE;

    @Test
    public void listTypeNeedsOneModelClass() {
        assertEquals(EntityType.HOST, mapper.modelTypeOfList(List.of(new HostDBModel(), new HostDBModel())));
        // Mixed classes and an empty list both give null rather than a type.
        assertNull(mapper.modelTypeOfList(List.of(new HostDBModel(), new GroupDBModel())));
        assertNull(mapper.modelTypeOfList(List.of()));
    }

    @Test
    public void parsersMapKnownValuesAndFallBackOnOthers() {
        assertEquals(ActionType.MOVE, mapper.parseActionType("Move"));
        // "Delete" is not mapped, and this parser has no fallback, unlike those below.
        assertNull(mapper.parseActionType("Delete"));
        assertEquals(WayToMove.EDIT_FORM, mapper.parseWayToMove("editor_screen"));
        // A null way falls back to the context menu and a null mode to no credentials.
        assertEquals(WayToMove.CONTEXT_MENU, mapper.parseWayToMove(null));
        assertEquals(CredentialsMode.MULTI_KEY, mapper.parseCredentialsMode("multikey"));
        assertEquals(CredentialsMode.NO_CREDENTIALS, mapper.parseCredentialsMode(null));
        assertEquals(ConflictResolution.COPY, mapper.parseResolution("Copy"));
        // Even an empty string falls back to cancel, as does the unknown "Move it" for removal
        // below.
        assertEquals(ConflictResolution.CANCEL, mapper.parseResolution(""));
        assertEquals(RemovalResolution.REMOVE, mapper.parseSyncResolution("Remove"));
        assertEquals(RemovalResolution.CANCEL, mapper.parseSyncResolution("Move it"));
    }
}
