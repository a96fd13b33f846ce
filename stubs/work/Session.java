// Stand-in for a library session whose owner holds the coroutine scope retries are launched in.
package work;

public class Session {
    public Owner owner;

    public static class Owner {
        public p7.C_2 scope;
    }
}
