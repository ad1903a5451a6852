CREATE TABLE t_book (
    id BIGINT PRIMARY KEY,
    book_name VARCHAR(64),
    price INT
);
