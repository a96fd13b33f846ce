// Stand-in for AndroidX Work's internal WorkDatabase (the store of work specs); only passed along here.
package androidx.work.impl;

public class WorkDatabase {
}
