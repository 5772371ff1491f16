/*
 * Hands out data-access objects such as the Meetmap, Menu, roles and surveys DAOs, building each
 * one with new on every call. The factory has no fields and caches nothing, so two calls return
 * two separate objects, and callers pass an EventDatabase to each method of the DAO they get. Each
 * method returns the concrete class rather than GenericDAO, which lets callers reach extra lookups
 * such as selectMeetmapById or selectAttendee. Method names differ in suffix, for example
 * createMeetmapDAO beside createEventsDAOImplem, and createCatSponsorsDAOImplem returns
 * CatSponsorDAOImplem.
 */
package com.norralix.cemefi2017.dao;

/**
 * Makes the DAO of each table.
 */
public class DAOFactory {

    public EventsDAOImplem createEventsDAOImplem() {
        return new EventsDAOImplem();
    }

    public MeetmapDAOImplem createMeetmapDAO() {
        return new MeetmapDAOImplem();
    }

    public AttendeeDAOImplem createAttendeeDAO() {
        return new AttendeeDAOImplem();
    }

    public AttendeeChatsDAOImplem createAttendeeChatsDAOImplem() {
        return new AttendeeChatsDAOImplem();
    }

    public RolesDAOImplem createRolesDAO() {
        return new RolesDAOImplem();
    }

    public AgendaDAOImplem createAgendaDAOImplem() {
        return new AgendaDAOImplem();
    }

    public CatAgendaDAOImplem createCatAgendaDAOImplem() {
        return new CatAgendaDAOImplem();
    }

    public MenuDAOImplem createMenuDAOImplem() {
        return new MenuDAOImplem();
    }

    public DocumentsDAOImplem createDocumentsDAOImplem() {
        return new DocumentsDAOImplem();
    }

    public SurveysDAOImplem createSurveysDAOImplem() {
        return new SurveysDAOImplem();
    }

    public CatSponsorDAOImplem createCatSponsorsDAOImplem() {
        return new CatSponsorDAOImplem();
    }

    public BlankPagesDAOImplem createBlankPagesDAOImplem() {
        return new BlankPagesDAOImplem();
    }

    public NotisDAOImplem createNotisDAOImplem() {
        return new NotisDAOImplem();
    }

    public BoardsDAOImplem createBoardsDAOImplem() {
        return new BoardsDAOImplem();
    }
}
