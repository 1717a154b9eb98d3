/*
 * One row of the service-history list: the date, sort name, subject and status code of a ticket,
 * as ServerResponseHandler reads them from the service_list reply and ServiceAdapter shows them.
 */
package app.callbacks;

public final class ServiceRecord {
    public final String date;
    public final String sort;
    public final String subject;
    public final String status;

    public ServiceRecord(String date, String sort, String subject, String status) {
        this.date = date;
        this.sort = sort;
        this.subject = subject;
        this.status = status;
    }
}
